package com.motorola.funlight;

public class Region {
}

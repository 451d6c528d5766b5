package com.motorola.funlight;

public class FunLight {
}

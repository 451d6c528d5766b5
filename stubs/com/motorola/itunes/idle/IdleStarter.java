package com.motorola.itunes.idle;

public class IdleStarter {
}

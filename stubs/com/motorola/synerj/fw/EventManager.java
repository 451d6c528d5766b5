package com.motorola.synerj.fw;

public class EventManager {
}

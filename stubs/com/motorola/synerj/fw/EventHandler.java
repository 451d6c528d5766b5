package com.motorola.synerj.fw;

public interface EventHandler {
}

package com.motorola.synerj.ui;

public interface UIKeyboardListener {
}

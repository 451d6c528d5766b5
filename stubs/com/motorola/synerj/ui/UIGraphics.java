package com.motorola.synerj.ui;

public class UIGraphics {
}

package com.motorola.synerj.ui;

public abstract class PrimaryView {
}

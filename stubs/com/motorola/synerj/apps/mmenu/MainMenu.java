package com.motorola.synerj.apps.mmenu;

public class MainMenu {
}

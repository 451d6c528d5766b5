package com.motorola.synerj.ui.dialog;

public class CharEditorDialog {
}

package com.motorola.synerj.apps.mmedia;

public class Camera {
}

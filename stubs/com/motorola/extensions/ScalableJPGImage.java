package com.motorola.extensions;

public class ScalableJPGImage {
}

package com.motorola.synerj.svc.device;

public class Transflash {
}

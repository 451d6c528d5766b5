package com.motorola.synerj.svc.user;

public class Settings {
}

package com.motorola.synerj.svc.auf;

public class FileSystem {
}

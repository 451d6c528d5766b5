package com.telecom;

public class FileSystemAccessor {
}

// Stand-in for the InstallShield MultiPlatform (ISMP) host: the attributes of a file; the stand-in's archive keeps none, so it holds none.
package com.installshield.util;

public class FileAttributes {
}

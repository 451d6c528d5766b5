/*
 * Holds shared look settings as public static fields that drawing code reads directly, such as the
 * background and status colours PB paints with; colours are packed 0xRRGGBB ints as
 * Graphics.setColor takes them, and changing a field affects every later paint.
 */
package unnamed;

public final class Skin {
//Статические свойства     
    public static int  colorBackground   =        0xffffff;
    public static int  imageBackgroundX  =           0;
    public static int  imageBackgroundY  =           0;
    public static int  colorCaption      =        0xff0000;
    public static int  colorLTI          =        0xd4d0c8;
    public static int  colorLTO          =        0xffffff;
    public static int  colorRBO          =        0x808080;
    public static int  colorRBI          =        0x000000;    
    public static int  colorIconSelect   =        0xffffff;
    public static int  colorHint         =        0xffffe0;
    public static int  colorHintFrame    =        0x000000;
    public static int  colorMenuSelect   =        0x8080ff;
    /**
     * Colour of the progress counter text that PB draws at the bottom of its screen.
     */
    public static int  colorPBStatus     =        0xffff00;
    public static String settingName	 = "/b/iTunes/iTunes_Control/iTunes/iShell.dat";
    public static String alarmName	 = "/a/itunes.dat";
    public static long hintTime          =     1000;
}

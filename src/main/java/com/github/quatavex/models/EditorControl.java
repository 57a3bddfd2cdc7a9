/*
 * Plain data holder for one editor control: its type, text styles, text settings, macro details
 * and path.
 */
package com.github.quatavex.models;

import java.util.List;
import java.util.Map;

public class EditorControl
{
    public EditorType Type;
    public Map<String, Object> macroSettings;
    public List<EditorTextStyle> editorTextStyles;
    public String macroName;
    public TextSettings textSettings;
    public String path;
    public String Cords;
}

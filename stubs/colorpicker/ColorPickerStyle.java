package colorpicker;

public class ColorPickerStyle {
    public enum Style {
        FLOWER
    }
}

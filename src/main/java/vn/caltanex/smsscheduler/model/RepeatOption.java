/*
 * Immutable pair, with no setters, of the key stored for a message's repeat and the text shown to
 * the user for it.
 */
package vn.caltanex.smsscheduler.model;

/**
 * One entry of repeat_array: the stored key (such as every_day) and the label shown for it.
 */
public class RepeatOption {
    private String value;
    private String label;
    
    public RepeatOption(String value, String label) {
        this.value = value;
        this.label = label;
    }
    
    public String getValue() {
        return value;
    }
    
    public String getLabel() {
        return label;
    }
}

/*
 * Value object for one row of the template table: id, name and message content, fixed at
 * construction and exposed through getters only; DatabaseHelper builds it from rows and reads it
 * back when writing.
 */
package vn.caltanex.smsscheduler.model;

public class Template {
    private int id;
    private String name;
    private String content;
    
    public Template(int id, String name, String content) {
        this.id = id;
        this.name = name;
        this.content = content;
    }
    
    public String getContent() {
        return content;
    }
    
    public int getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public String toString() {
        return "[ " + "name=" + name + ", content=" + content;
    }
}

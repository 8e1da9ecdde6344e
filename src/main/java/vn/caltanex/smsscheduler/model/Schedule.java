/*
 * Carries one message between DatabaseHelper and the screens. The constructor sets every field,
 * and status is the only one that can change afterward, through setStatus.
 */
package vn.caltanex.smsscheduler.model;

/**
 * Row of the sms table. Every value but id is text: schedule holds epoch millis (or formatted
 * text when read with formatSchedule), active holds "true" or "false".
 */
public class Schedule {
    /**
     * Row id. The test helper builds new rows with 0 and uses the id that insertSms returns.
     */
    private int id;
    private String name;
    private String phone;
    private String content;
    private String schedule;
    private String repeat;
    /**
     * Text rather than boolean: the test helper stores "false" for a Draft and "true" for any
     * other status.
     */
    private String active;
    private String status;
    
    public Schedule(int id, String name, String phone, String content, String schedule, String repeat,
                    String active, String status) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.content = content;
        this.schedule = schedule;
        this.repeat = repeat;
        this.active = active;
        this.status = status;
    }
    
    public int getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPhoneNumber() {
        return phone;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getScheduleTime() {
        return schedule;
    }
    
    public String getRepeatType() {
        return repeat;
    }
    
    public String getActive() {
        return active;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
}

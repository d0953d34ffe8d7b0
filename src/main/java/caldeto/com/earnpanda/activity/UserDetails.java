/*
 * Plain holder for three strings (earn, lose and type), each with a getter and a setter and no
 * checks; any field never set stays null.
 */
package caldeto.com.earnpanda.activity;

public class UserDetails {
    private String earn;
    private String lose;
    private String type;




    public String getEarn() {
        return earn;
    }
    public void setEarn(final String n) {
        earn = n;
    }
    public String getLose() {
        return lose;
    }
    public void setLose(final String n) {
        lose = n;
    }
    public String getType() {
        return type;
    }
    public void setType(final String n) {
       type = n;
    }
}

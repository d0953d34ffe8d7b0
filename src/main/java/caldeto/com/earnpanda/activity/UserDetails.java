package caldeto.com.earnpanda.activity;

public class UserDetails {
    private String name;
    private String email;
    private String phone;




    public String getName() {
        return name;
    }
    public void setName(final String n) {
        name = n;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(final String n) {
        email = n;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(final String n) {
       phone = n;
    }
}

package caldeto.com.earnpanda.model;

/**
 * One referral: the user who signed up with a code, the points it gave and their status.
 */
public class ReferralItem {
    private String userId;
    private String name;
    /**
     * Points and status are kept as strings exactly as given; nothing here parses or checks them.
     */
    private String points;
    private String status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Mutable holder for a single String, null until setValue is called.
 */
package caldeto.com.earnpanda.model;

public class ValueHolder {

    private String value;

    public String getValue(){
        return value;
    }

    public void setValue(String value){
        this.value = value;
    }
}

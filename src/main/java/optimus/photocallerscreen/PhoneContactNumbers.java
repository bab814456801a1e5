/*
 * Holds one stored entry from DBManager's list; OutGoingActivity matches contact against the
 * caller's name and reads phoneId as an image file path.
 */
package optimus.photocallerscreen;

public class PhoneContactNumbers {

    public String name;
    public String contact;
    public String phoneId;
    public String id;

    @Override
    public String toString() {
        return name.toString();
    }
}

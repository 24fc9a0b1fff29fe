/*
 * Holds one user record, created when the class loads, whose userId stays null until the host sets
 * it.
 */
package user;

/**
 * The signed-in user. The host sets userId.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();

    public String userId;

    public static UserInfo getInstance() {
        return instance;
    }
}

/*
 * Each construction checks the static allocGuardActive flag and, when it is set, builds a message
 * naming the allocated class.
 */
package vn.me.magestrike.core;

public class GuardedObject {
	
    public static boolean allocGuardActive;
    
    static {
        GuardedObject.allocGuardActive = false;
    }
    
    public GuardedObject() {
        if (GuardedObject.allocGuardActive) {
            String message = "An allocation of type " + this.getClass().getName() + " occurred while the AllocGuard is active.";
        }
    }
}

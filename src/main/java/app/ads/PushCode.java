/*
 * Assigns each push code an int, which AdUtils uses as the notification id, and maps ints back to
 * codes through a static table filled once when the enum loads.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public enum PushCode {
    SERVICE(9900),
    EXTRA_CREDITS(9901),
    BONUS(9902),
    BOOT_SERVICE(9903),
    NORMAL(9911),
    ONBOARDING(9912),
    MILESTONES(9913),
    DEVICE_EXPIRED(9989),
    ERROR_FLOATING(9999);

    private static Map map = new HashMap();

    static {
        for (PushCode pageType : PushCode.values()) {
            map.put(pageType.value, pageType);
        }
    }

    private final int value;

    PushCode(int value) {
        this.value = value;
    }

    public static PushCode valueOf(int pageType) {
        // Returns null for any int not in the table, e.g. 9950; this overload leaves the usual
        // valueOf(String) in place.
        return (PushCode) map.get(pageType);
    }

    public int getValue() {
        return value;
    }
}

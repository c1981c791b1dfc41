// The start: Robolectric stands in for the device here. It starts the API stand-in, opens
// MainActivity against it and prints what the main screen shows.
package api;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import fenrolia.sfstantwo.cowinnotifiertwo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ApiStub.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && main.districtSpinner.getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("States: " + main.stateNames);
        System.out.println("Districts of " + main.stateSpinner.getSelectedItem() + ": " + main.districtNames);
        System.out.println("Mode switch (" + main.notifySwitch.getText() + "): " + (main.notifySwitch.isChecked() ? "PIN" : "district"));
        System.out.println("District search enabled: " + main.searchByDistButton.isEnabled() + ", PIN search enabled: " + main.searchByPinButton.isEnabled());
    }
}

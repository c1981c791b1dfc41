package app.centers;

import b.a.b.q;
import b.a.b.u;

import fenrolia.sfstantwo.cowinnotifiertwo.MainActivity;

/**
 * Error callback that only prints the stack trace.
 */
public class DistrictsErrorListener implements q.a_2 {

    public DistrictsErrorListener(MainActivity activity) {

    }

    @Override
    public void b(u error) {

        error.printStackTrace();

    }
}

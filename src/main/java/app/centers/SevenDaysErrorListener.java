package app.centers;

import b.a.b.q;
import b.a.b.u;

import fenrolia.sfstantwo.cowinnotifiertwo.SearchBySeven;

/**
 * Error callback that only prints the stack trace.
 */
public class SevenDaysErrorListener implements q.a_2 {

    public SevenDaysErrorListener(SearchBySeven seven){

    }

    @Override
    public void b(u error) {
        error.printStackTrace();
    }
}

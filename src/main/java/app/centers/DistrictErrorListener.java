package app.centers;

import b.a.b.q;
import b.a.b.u;

import fenrolia.sfstantwo.cowinnotifiertwo.SearchByDistrict;

/**
 * Error callback that only prints the stack trace.
 */
public class DistrictErrorListener implements q.a_2 {

    public DistrictErrorListener(SearchByDistrict district){

    }

    @Override
    public void b(u error) {
        error.printStackTrace();
    }
}

// Bridge to androidx.fragment.app.FragmentActivity, built on AppCompatActivity.
package b.m.a;

import androidx.appcompat.app.AppCompatActivity;

/**
 * FragmentActivity under its shrunk name. It extends AppCompatActivity (a real FragmentActivity)
 * so that b.b.k.d_2, the AppCompatActivity bridge, can extend it in turn.
 */
public class d_2 extends AppCompatActivity {

    /** getSupportFragmentManager(). */
    public i_2 i() {
        return new i_2(getSupportFragmentManager());
    }
}

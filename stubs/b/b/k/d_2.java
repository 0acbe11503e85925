// Bridge to androidx.appcompat.app.AppCompatActivity.
package b.b.k;

/**
 * AppCompatActivity under its shrunk name. It extends the FragmentActivity bridge b.m.a.d_2
 * (itself an AppCompatActivity), as the real class extends FragmentActivity, so these activities
 * can be handed on wherever a b.m.a.d_2 is asked for.
 */
public class d_2 extends b.m.a.d_2 {
}

/*
 * Handles value after a_2's own b() and c() steps, keeping both methods in the same order.
 */
package fox.android.coloring.epic.packet;

public final class ValuePacket extends com.jargon.a.b.a_2 {

 public int value;

 @Override
 protected final void b() {
  super.b();
  a(this.value);
 }

 @Override
 protected final void c() {
  super.c();
  this.value = d();
 }
}

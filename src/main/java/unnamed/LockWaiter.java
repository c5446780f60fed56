/*
 * Waits on GameController's shared lock in 50 ms slices until stopped. setStopped also notifies
 * the lock, so the waiting thread rechecks the flag at once rather than after the timeout.
 */
package unnamed;

final class LockWaiter implements Runnable {
   private boolean stopped;
   private final GameController owner;

   LockWaiter(GameController owner) {
      this.owner = owner;
   }

   public final void run() {
      while(!this.stopped) {
         synchronized(GameController.getLock()) {
            try {
               GameController.getLock().wait(50L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
      }

   }

   public final void setStopped(boolean stopped) {
      this.stopped = stopped;
      synchronized(GameController.getLock()) {
         GameController.getLock().notify();
      }
   }
}

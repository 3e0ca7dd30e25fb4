/*
 * Thread tied to a HallApp whose run method is empty, so it ends as soon as it starts.
 */
package cn.zalleren.dialog;

class IdleThread extends Thread {
    final HallApp owner;

    IdleThread(HallApp owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

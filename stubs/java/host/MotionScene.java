// Stand-in client scene: placeholder until the scene is written.
package host;

final class MotionScene {
    private MotionScene() {}

    static void run(Launcher game) throws Exception {
    }
}

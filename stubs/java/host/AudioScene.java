// Stand-in client scene: placeholder until the scene is written.
package host;

final class AudioScene {
    private AudioScene() {}

    static void run(Launcher game) throws Exception {
    }
}

// Stand-in client scene: placeholder until the scene is written.
package host;

final class ModelScene {
    private ModelScene() {}

    static void run(Launcher game) throws Exception {
    }
}

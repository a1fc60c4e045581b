// Stand-in client scene: placeholder until the scene is written.
package host;

final class TextureScene {
    private TextureScene() {}

    static void run(Launcher game) throws Exception {
    }
}

/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): the engine start and
 * stop. There is no recognition engine to load here; the capture screen reads the run's fixture. */
package dalravex.engine;

import android.content.Context;

public class EngineManager {

    private static final EngineManager INSTANCE = new EngineManager();

    /** Application context kept while the engine runs; null when stopped. */
    private Context context;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void finishEngine() {
        context = null;
    }
}

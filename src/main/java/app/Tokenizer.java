package app;

/**
 * Steps through the save's states; position runs from -1 to level, so level + 1 states are read.
 */
final class Tokenizer {

    GameSave source;
    int position;
    boolean started = false;
    boolean finished;

    Tokenizer() {
        position = -1;
        finished = false;
        source = new GameSave();
    }

    final boolean open(String filename) {
        try {
            source.load(filename);
            position = -1;
            finished = false;
            started = true;
            return true;
        } catch (Exception e) {
            started = false;
            return false;
        }
    }

    final boolean next() {
        try {
            if (!started || finished) {
                return false;
            }
            // Each call reads one state; after the last, finished stays true until reset.
            if (position < source.level) {
                position++;
                source.readState();
                return true;
            } else {
                finished = true;
                return false;
            }
        } catch (Exception e) {
            // A read failure ends this call but leaves finished false, so later calls retry.
            return false;
        }
    }

    final void reset() {
        position = -1;
        finished = false;
        source.reload();
    }

    /**
     * Goes back to the start of the file and reads the states up to index, so the next call of
     * next reads state index + 1; -1 reads none.
     */
    final void select(int index) {
        reset();
        for (int i = -1; i < index; i++) {
            next();
        }
    }
}

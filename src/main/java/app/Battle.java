package app;

/**
 * One level record of the level file, as GameSave.readState fills it: the level's name, count
 * item/point pairs after points[0], and extra, the stage the level is fought on.
 */
final class Battle {
    String name = "";
    int count;
    /**
     * Nine points against eight items, because points[0] comes before the count item/point pairs.
     */
    int[] points = new int[9];
    int[] items = new int[8];
    int extra;
}

/**
 * The nine best scores, as Settings keeps them.
 */
public class HighScoreTable {

    private Settings settings = new Settings();

    public boolean isHighScore(int score) {
        // The score must beat the ninth; a tie does not enter.
        return score > settings.scores[settings.scores.length - 1];
    }
}

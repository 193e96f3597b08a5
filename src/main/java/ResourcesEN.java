/**
 * Supplies the English interface text. getString returns the entry at the given position of a
 * fixed array of 33 strings, which covers menu labels, help text, score summary words, pause and
 * loader messages, credits, the name prompt and sound toggles.
 */
public class ResourcesEN implements Resources {

    /**
     * Callers address each string by its position, so inserting or removing an entry shifts every
     * later index. The //0, //8 and //18 markers record positions that can be checked against the
     * count.
     */
    private String[] strings = new String[] {
        // Menu
        "New game",                     //0
        "High score",
        "Instructions",
        "Resume",
        "Exit",
        "Vibration On",
        "Vibration Off",
        "Level",
        "Try again",                    //8
        "Game over!",
        "You winner!",
        // Help
        "Paused",
        "You are a automobile racer. The goal of the game is to finish the track before the time elapses. Be quick. Finish the track in the time and you will proceed to uper level. Beat the bonus-time and you will receive extra points. The quicker you are the more points you get. Keep away from road-blocks and holes on the track. Get 100 more extra point for the clear race. Press 5-key to start current race. Push 2-key (up-key on the arrowpad) to start acceleration. The speed will automatically increase until 160km/h is reached. If you want to be faster push 2-key (up-key on the arrow) again and again. Control the vehicle with the keys 4 a 6 (or arrowpad) to move left and right. Use the brake, 8-key (or arrowpad). Switch the headlights on/off with the 0-key. On the right screen side up you see the level of destruction, down is the remaining time. Your current speed is placed down on the left side of the screen.",
        "Back",
        "Next",
        "About",
        "Programming by",
        "Graphics by",
        // End score
        "points", //18
        "total",
        "time",
        "bonus",
        "Summary",
        "Yes",
        "No",
        // Pause menu
        "Quit game?",
        // Loader
        "loading...",
        // About
        "Tom Brenner",
        "Paul Hadley",
        "Mark Osten",
        // Enter name
        "Enter name:",
        // Sound
        "Sound On",
        "Sound Off"
    };

    public String getString(int index) {
        // No bounds check is done. Valid indices are 0 to 32, and 18 gives "points", for example.
        // Anything outside that range throws ArrayIndexOutOfBoundsException.
        return strings[index];
    }
}

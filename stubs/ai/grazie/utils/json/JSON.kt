// Stand-in for the utils library's JSON configuration holder (no JSON work is requested here).
package ai.grazie.utils.json

public class JSON private constructor() {
    public companion object {
        public val Default: JSON = JSON()
    }
}

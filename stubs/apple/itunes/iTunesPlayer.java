package apple.itunes;

public interface iTunesPlayer {
}

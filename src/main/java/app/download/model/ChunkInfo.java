package app.download.model;

public class ChunkInfo {
}

package sa.com.dorberex.biomapp.chats.model;

/**
 * One file offered by the file pickers. filesType holds the chat message type code of the file
 * ("1" image, "2" video, "3" audio, "4" pdf, ...); the size and date are display text.
 * ChatConstants.readAllFileFromInternalStorage builds these from the device storage.
 */
public class FilesModel {

    private String fileName;
    private String filePath;
    private String filesSize;
    private String filesType;
    private String filesLastModifiedDate;

    public FilesModel(String fileName, String filePath, String filesSize, String filesType, String filesLastModifiedDate) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.filesSize = filesSize;
        this.filesType = filesType;
        this.filesLastModifiedDate = filesLastModifiedDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFilesSize() {
        return filesSize;
    }

    public String getFilesType() {
        return filesType;
    }

    public String getFilesLastModifiedDate() {
        return filesLastModifiedDate;
    }
}

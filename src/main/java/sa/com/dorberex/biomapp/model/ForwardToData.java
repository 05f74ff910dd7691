package sa.com.dorberex.biomapp.model;

/**
 * A person a request can be forwarded to, as read from the manager list reply.
 */
public class ForwardToData {

    private String emp_no;
    private String name;
    private String job_title;

    public String getEmp_no() {
        return emp_no;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }
}

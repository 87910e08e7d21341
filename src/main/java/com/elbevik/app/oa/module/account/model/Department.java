/*
 * Holds one department record parsed from a fastjson object, together with its employees, and
 * keeps a checked flag across the two levels through Observable and Observer. parseJsonArray
 * builds the list of departments and links each department and its employees in both directions.
 * changeChecked toggles the flag and broadcasts it to the employees. update recomputes the flag
 * from the employees' flags.
 */
package com.elbevik.app.oa.module.account.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Department extends Observable implements Serializable, Observer {

    public Department() {

    }

    public Department(JSONObject dept) {
        this.bmjb = dept.getString("bmjb");
        this.bmfdm = dept.getString("bmfdm");
        this.bmdm = dept.getString("bmdm");
        this.bmmc = dept.getString("bmmc");
    }

    private static final long serialVersionUID = -5530495136606360549L;
    private String bmjb;    //部门级别
    private String bmfdm;   //部门父代码
    private boolean isChecked;  //是否已经选中

    private List<Employee> employees = new ArrayList<Employee>();

    public String getBmjb() {
        return bmjb;
    }

    public void setBmjb(String bmjb) {
        this.bmjb = bmjb;
    }

    public String getBmfdm() {
        return bmfdm;
    }

    public void setBmfdm(String bmfdm) {
        this.bmfdm = bmfdm;
    }

    public static List<Department> parseJsonArray(JSONArray list) {
        // Always returns a list. A null or empty array gives an empty list. Each element must be a
        // JSONObject, or the cast throws ClassCastException. The employees of a department are
        // read from its "list" array.
        List<Department> departments = new ArrayList<Department>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = (JSONObject) list.get(i);
                JSONArray employeeArray = obj.getJSONArray("list");
                List<Employee> employees = new ArrayList<Employee>();
                Department dpt = new Department(obj);
                if (employeeArray != null && employeeArray.size() > 0) {
                    for (int j = 0; j < employeeArray.size(); j++) {
                        JSONObject emp = (JSONObject) employeeArray.get(j);
                        Employee employee = new Employee(emp);
                        // Observers are linked in both directions only here. setEmployees stores a
                        // list without adding any links, so a department built with setEmployees
                        // receives no notifications from those employees.
                        employee.addObserver(dpt);
                        dpt.addObserver(employee);
                        employees.add(employee);
                    }
                }
                dpt.setEmployees(employees);
                departments.add(dpt);
            }
        }
        return departments;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    private String bmdm;    //部门代码
    private String bmmc;    //部门名称

    public String getBmdm() {
        return bmdm;
    }

    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        // Sets the flag without notifying anyone. Only changeChecked broadcasts the change to the
        // employees.
        this.isChecked = isChecked;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public void changeChecked() {
        // Toggling false to true, for example, sends Boolean true to every registered employee.
        this.isChecked = !this.isChecked;
        setChanged();
        notifyObservers(this.isChecked);
    }

    @Override
    public void update(Observable o, Object arg) {
        // 检查是否被全选了
        boolean isFullySelected = true;
        for (Employee stu : employees) {
            if (!stu.isChecked()) {
                isFullySelected = false;
            }
        }
        this.isChecked = isFullySelected;
    }
}

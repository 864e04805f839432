-- 基础数据：部门和用户
CREATE TABLE fds_dept (
  dept_id INT NOT NULL PRIMARY KEY,
  dept_name VARCHAR(50) NOT NULL
);
INSERT INTO fds_dept (dept_id, dept_name) VALUES (1, '办公室');
INSERT INTO fds_dept (dept_id, dept_name) VALUES (2, '信息中心');
CREATE TABLE fds_user (
  user_id INT NOT NULL PRIMARY KEY,
  login_name VARCHAR(30) NOT NULL,
  user_name VARCHAR(50) NOT NULL,
  dept_id INT NOT NULL
);
INSERT INTO fds_user (user_id, login_name, user_name, dept_id) VALUES (1, 'admin', '系统管理员', 2);
